package com.prilelix.productive.utils;

/**
 * Preferences helper; MainActivity holds one and calls nothing on it.
 */
public class SPHelper {
}
