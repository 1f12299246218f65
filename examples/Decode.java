import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import ru.dorranor.ref.quranpersian.free.TextDecoder;

// Prints the decoded text of the file named by the first argument.
public class Decode {
    public static void main(String[] args) throws Exception {
        byte[] data = Files.readAllBytes(Paths.get(args[0]));
        new PrintStream(System.out, true, "UTF-8").println(new TextDecoder().decode(data));
    }
}
