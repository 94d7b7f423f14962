/*
 * Empty abstract layer over StartBaseActivity that screens extend in its place.
 */
package com.car.nwbd.base;

public abstract class BaseActivity extends StartBaseActivity {
}
