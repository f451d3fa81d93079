/*
 * Declares an empty serializable class that holds no device state.
 */
package org.obveza.ogsi.message.dto;

import java.io.Serializable;

public class Device implements Serializable {

}
