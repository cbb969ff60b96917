/*
 * Declares the SyncPresenter class, which has no fields or methods.
 */
package com.draretro.Presenter;

public class SyncPresenter {
}
