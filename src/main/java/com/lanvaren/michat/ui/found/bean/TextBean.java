/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvaren.michat.ui.found.bean;

public class TextBean {
}
