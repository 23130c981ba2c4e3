package com.ixtezo.utils;

/**
 * JSON helper the screens construct before parsing a response.
 */
public class JSONParser {
}
