// Stand-in (not served): a components factory inside a library; only the members that the code calls.
package components;

public interface InstanceFactory {
    Object getCollector(injection.Container container);
}
