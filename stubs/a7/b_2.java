// Stand-in for an obfuscated library class whose identity the code does not establish (only passed
// as an unused marker to a CallbackDispatcher constructor).
package a7;

public class b_2 {
}
