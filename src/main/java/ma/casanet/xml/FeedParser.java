/*
 * Declares a public class with no fields, constructors or methods, so it holds no state.
 */
package ma.casanet.xml;

public class FeedParser {}
