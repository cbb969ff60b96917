/*
 * Declares an empty public class with no fields or methods.
 */
package com.draretro.Presenter;

public class ServicePresenter {}
