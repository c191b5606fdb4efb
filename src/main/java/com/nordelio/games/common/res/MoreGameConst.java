/*
 * Empty holder class with no fields or methods.
 */
package com.nordelio.games.common.res;

public class MoreGameConst {
}
