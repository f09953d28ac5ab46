/*
 * Names the kinds of values that a preference entry can hold.
 */
package biz.drarenor.iwc.sqlsharedpreference;

public enum ValueType {
    StringType,
    FloatType,
    IntegerType,
    LongType,
    BooleanType,
    StringSetType
}
