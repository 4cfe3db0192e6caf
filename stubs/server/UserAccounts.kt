/*
 * Stand-in for the user accounts of the park API (https://park-guide.example/rest/user/...), which
 * cannot be had here: sign-up, sign-in with a token, each user's history of acquired points and
 * the ranking of all users by their points, kept in memory.
 */
package stubs.server

import java.security.MessageDigest
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class UserAccounts {

    class PointsEvent(val id: Int, val description: String, val points: Int)

    class Account(val login: String, val passwordHash: String, val email: String) {
        /** Url of the user's picture; empty until one is set (sign-up takes none). */
        var avatarPhoto = ""
        val points = mutableListOf<PointsEvent>()
    }

    private val accounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, String>()
    private var lastEventId = 0

    init {
        // A user who has played before, so the history has something to show.
        accounts["spacerowicz"] = Account("spacerowicz", hash("spacerowicz", "zielonypark"), "spacerowicz@example.com")
        addPoints("spacerowicz", "Gra: Drzewa parku", 40)
        addPoints("spacerowicz", "Quiz: Ptaki", 15)
    }

    fun register(router: Router) {
        router.post("rest/user/login") { signIn(it) }
        router.post("rest/user/register") { signUp(it) }
        router.get("rest/user/scores") { scores(it) }
        router.get("rest/user/ranking") { ranking() }
    }

    /** Adds points to the user's history, e.g. for a finished quest; false for an unknown login. */
    @Synchronized
    fun addPoints(login: String, description: String, points: Int): Boolean {
        val account = accounts[login.lowercase()] ?: return false
        account.points += PointsEvent(++lastEventId, description, points)
        return true
    }

    /** The login a token given at sign-in or sign-up belongs to. */
    @Synchronized
    fun loginOf(token: String?): String? = token?.let { tokens[it] }

    @Synchronized
    private fun signIn(request: Request): Response {
        val form = request.form()
        val login = form["login"].orEmpty().trim()
        val password = form["password"].orEmpty()
        val errors = linkedMapOf<String, String>()
        if (login.isEmpty()) errors["login"] = request.say("Podaj login", "Enter your login")
        if (password.isEmpty()) errors["password"] = request.say("Podaj hasło", "Enter your password")
        if (errors.isNotEmpty()) return formErrors(errors)
        val account = accounts[login.lowercase()]
        if (account == null || account.passwordHash != hash(account.login, password)) {
            return Response.message(401, request.say("Nieprawidłowy login lub hasło", "Wrong login or password"))
        }
        return signedIn(account)
    }

    @Synchronized
    private fun signUp(request: Request): Response {
        val form = request.form()
        val login = form["login"].orEmpty().trim()
        val password = form["password"].orEmpty()
        val email = form["email"].orEmpty().trim()
        val errors = linkedMapOf<String, String>()
        when {
            login.length < 3 -> errors["login"] = request.say("Login musi mieć co najmniej 3 znaki", "Login must have at least 3 characters")
            accounts.containsKey(login.lowercase()) -> errors["login"] = request.say("Ten login jest zajęty", "This login is taken")
        }
        if (password.length < 6) {
            errors["password"] = request.say("Hasło musi mieć co najmniej 6 znaków", "Password must have at least 6 characters")
        }
        if (form["confirmPassword"] != password) {
            errors["confirmPassword"] = request.say("Hasła nie są takie same", "Passwords do not match")
        }
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) {
            errors["email"] = request.say("Nieprawidłowy adres e-mail", "Invalid e-mail address")
        } else if (accounts.values.any { it.email.equals(email, true) }) {
            errors["email"] = request.say("Ten adres e-mail ma już konto", "This e-mail address already has an account")
        }
        if (form["acceptRules"] != "1") {
            errors["acceptRules"] = request.say("Zaakceptuj regulamin", "Accept the rules")
        }
        if (errors.isNotEmpty()) return formErrors(errors)
        val account = Account(login, hash(login, password), email)
        accounts[login.lowercase()] = account
        return signedIn(account)
    }

    /** The errors of a form by its fields: `{"errors": {"login": "..."}}`. */
    private fun formErrors(errors: Map<String, String>) =
        Response.json(JsonObject(mapOf("errors" to buildJsonObject { errors.forEach { (k, v) -> put(k, v) } })), 422)

    private fun signedIn(account: Account): Response {
        val token = UUID.randomUUID().toString()
        tokens[token] = account.login.lowercase()
        return Response.json(buildJsonObject {
            put("login", account.login)
            put("token", token)
            put("avatarPhoto", account.avatarPhoto)
        })
    }

    @Synchronized
    private fun scores(request: Request): Response {
        val account = loginOf(request.bearerToken)?.let { accounts[it] }
            ?: return Response.message(401, request.say("Zaloguj się", "Sign in first"))
        return Response.json(buildJsonObject {
            put("events", buildJsonArray {
                account.points.asReversed().forEach { event ->
                    add(buildJsonObject {
                        put("id", event.id)
                        put("description", event.description)
                        put("points", event.points)
                    })
                }
            })
        })
    }

    /** Every user by the sum of their points, best first; users with the same sum share a place. */
    @Synchronized
    private fun ranking(): Response {
        val scores = accounts.values.map { it.login to it.points.sumOf(PointsEvent::points) }
            .sortedWith(compareByDescending<Pair<String, Int>> { it.second }.thenBy { it.first.lowercase() })
        return Response.json(buildJsonObject {
            put("ranking", buildJsonArray {
                scores.forEach { (login, score) ->
                    add(buildJsonObject {
                        put("login", login)
                        put("score", score)
                        put("no", 1 + scores.count { it.second > score })
                    })
                }
            })
        })
    }

    private fun hash(login: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("${login.lowercase()}:$password".toByteArray())
            .joinToString("") { "%02x".format(it) }
}

/** The Polish text for Polish-speaking clients, the English one for the others. */
internal fun Request.say(polish: String, english: String) = if (language == "pl" || language.isEmpty()) polish else english
