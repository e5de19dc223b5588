package compare;

public abstract class NullSafeCompare {


  /**
   * Null-safe compare of two objects: treats nulls as less than everything other than nulls.
   * Supports natural ordering; if both values are non-null and non-identical they are compared
   * with compareTo.
   * @param myValue the first value, may be null
   * @param myOtherValue the second value, may be null
   * @return zero if both are identical, less than zero if only the first is null, greater than
   * zero if only the second is null, else the result of compareTo
   */
  public static int compareNullsFirst(Comparable myValue, Comparable myOtherValue) {
    // Also catches two nulls, so they compare equal; without this check the next test would return
    // -1.
    if (  myValue == myOtherValue) {
      return 0;
    }
    if( myValue == null) {
      return -1;
    }
    if (  myOtherValue == null) {
      return 1;
    }
    // Both values are non-null here, so compareTo's own result is returned unchanged.
    return myValue.compareTo(myOtherValue);

  }

}
