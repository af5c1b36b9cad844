package ee;

/** The listener type of Filter's fieldListener field; Filter keeps the field and nothing calls it yet. */
public interface FieldListener {
}
