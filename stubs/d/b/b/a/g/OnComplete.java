// Plain stand-in for Google Play services tasks (obfuscated d.b.b.a.g API): completion listener,
// told the finished task. (Callers only pass lambdas, so the name is this stand-in's own.)
package d.b.b.a.g;

public interface OnComplete<TResult> {
    void a(Task<TResult> task);
}
