/*
 * Declares an empty model class with no fields or methods.
 */
package com.draretro.Model;

public class ProfileModel {
}
