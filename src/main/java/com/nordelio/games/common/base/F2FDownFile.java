/*
 * Declares the F2FDownFile type, which has no fields or methods.
 */
package com.nordelio.games.common.base;

public class F2FDownFile {
}
