/*
 * Runs the top-level main with standard output captured and checks that it prints three users, ids
 * 1 to 3, one per line in order.
 */
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Test

class UserDataFlowTest {
    @Test
    fun mainPrintsUsersInOrder() {
        val out = ByteArrayOutputStream()
        val old = System.out
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(PrintStream(out, true))
        try {
            main()
        } finally {
            // Restoring in finally gives later tests the real output even if main throws.
            System.setOut(old)
        }
        assertEquals(
            listOf(1, 2, 3).map { "UserData(id=$it, name=name $it, email=email $it)" },
            out.toString().trim().lines()
        )
    }
}
