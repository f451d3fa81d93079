/*
 * Declares an empty message class that holds no fields or behaviour.
 */
package org.obveza.ogsi.message;

public class Info {

}
