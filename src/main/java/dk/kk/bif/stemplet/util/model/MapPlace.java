/*
 * Empty serializable type with no fields or methods of its own.
 */
package dk.kk.bif.stemplet.util.model;

import java.io.Serializable;

public class MapPlace implements Serializable {
}
