// Plain stand-in for Google Play services tasks (obfuscated d.b.b.a.g API): success listener.
package d.b.b.a.g;

public interface f<TResult> {
    void a(TResult result);
}
