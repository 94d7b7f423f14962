/*
 * Declares an empty public class with no members or behaviour.
 */
package com.car.nwbd.ui.businessCenter.adapter;

public class test {}
