// Stand-in for the data binding library's BaseObservable (shrunk name android.a.a_2).
package android.a;

/**
 * Base of observable models. No observer calls are used, so it adds nothing.
 */
public class a_2 {
}
