// Stand-in for a renamed supplier interface (the image loader's connectivity-service supplier).
package supplier;

public interface ServiceSupplier {
    Object get();
}
