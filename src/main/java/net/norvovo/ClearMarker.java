/*
 * Empty marker type: an event whose source is one clears the phone field.
 */
package net.norvovo;

 public final class ClearMarker
 {
 }
