// Stand-in for the data binding library's BaseObservable.
package android.databinding;

/**
 * Base of observable models. No observer calls are used, so it adds nothing.
 */
public class BaseObservable {
}
