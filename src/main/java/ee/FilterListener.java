package ee;

/** The type of CalmemexFilter's filterListener field; nothing sets or calls it. */
public interface FilterListener {
}
