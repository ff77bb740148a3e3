/*
 * Names the three kinds of held tool that decide how a block click is handled.
 */
package us.dalralix.clickdye;

public enum ToolType {
    DYE, ERASER, BRUSH
}
