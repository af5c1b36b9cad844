// Stand-in for an obfuscated plugin class whose identity the code does not establish: a value
// tagged by an int, as ConstantSupplier builds it. Members called only.
package unnamed;

public final class Variant {
    public final int variant;

    public Variant(int variant) {
        this.variant = variant;
    }
}
