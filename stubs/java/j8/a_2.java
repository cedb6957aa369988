// Stand-in for Kotlin's Function0 (obfuscated name): a task without arguments.
package j8;

public interface a_2 {
    Object invoke();
}
