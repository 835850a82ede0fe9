/*
 * Turns a list of ids into a flow of user records, each fetched after a simulated delay, and
 * prints them inside runBlocking.
 */
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

fun fetchDataFromNetwork1(): Flow<String> = flow {
    delay(1000)
    emit("数据1")
}

fun fetchDataFromNetwork2(): Flow<String> = flow {
    delay(1000)
    emit("数据2")
}

suspend fun fetchUserData(id: Int): UserData {
    // 这里可以调用API获取用户数据的逻辑
    delay(1000L)
    return UserData(id, "name $id", "email $id")
}

fun mergeFlows(ids: List<Int>): Flow<UserData> {
    // flatMapConcat fetches ids in order, one at a time, so ids 1, 2, 3 print after roughly one,
    // two and three seconds.
    return ids.asFlow()
        .flatMapConcat { id ->
            flow {
                emit(fetchUserData(id))
            }
        }
}

fun main() = runBlocking {
    mergeFlows(listOf(1,2,3)).collectLatest {
        println(it)
    }

}
