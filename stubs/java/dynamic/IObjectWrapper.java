/* Stand-in for Google Play services' IObjectWrapper: an object handed across the service boundary. */
package dynamic;

public interface IObjectWrapper {
}
