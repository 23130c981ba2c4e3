/*
 * Declares no fields or methods; it is an empty type.
 */
package com.ixtezo.beans;

public class MyJobDetailsBitsJobId {
}
