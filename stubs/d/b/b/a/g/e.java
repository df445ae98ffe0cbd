// Plain stand-in for Google Play services tasks (obfuscated d.b.b.a.g API): failure listener.
package d.b.b.a.g;

public interface e {
    void d(Exception exception);
}
