// Plain stand-in for Google Play services tasks (obfuscated d.b.b.a.g API): cancel listener.
package d.b.b.a.g;

public interface c_2 {
    void b();
}
