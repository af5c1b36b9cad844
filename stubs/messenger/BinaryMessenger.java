// Stand-in (not served): a plugin's callback holder; only the members that the code calls.
package messenger;

public class BinaryMessenger {
    public kotlin.jvm.functions.Function0<?> callback;
}
