package com.ixtezo.adapters;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter type of the vendor profile's gallery field; the profile screen never creates one.
 */
public abstract class AdptProfileGallery extends PagerAdapter {
}
