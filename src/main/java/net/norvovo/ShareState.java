/*
 * Holds one static session id, set to an empty string when the class loads.
 */
package net.norvovo;

public final class ShareState {
    public static String sessionId;
    
    
    static {
	sessionId = "";
    }
}
