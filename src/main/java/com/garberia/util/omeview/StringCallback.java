/*
 * A single-method callback that receives one String value.
 */
package com.garberia.util.omeview;

public interface StringCallback {
    void accept(String s);
}
