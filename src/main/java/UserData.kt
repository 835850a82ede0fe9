/**
 * Immutable user record whose data-class toString gives the id, name and email text that main
 * prints.
 */
data class UserData(val id: Int, val name: String, val email: String)
