// Stand-in (not served): the Flutter embedding's key-event responder; only the members that the code calls.
package keyboard;

public class KeyEventResponder {
    public void complete(boolean handled) {}
}
