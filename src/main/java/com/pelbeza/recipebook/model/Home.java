/*
 * Empty model; the tests compare Home instances by identity to detect that the data was replaced.
 */
package com.pelbeza.recipebook.model;

public class Home {
}
