package net.norvovo;

public final class ShareState {
    public static String text;
    
    
    static {
	// Starts as an empty string rather than null.
	text = "";
    }
}
