package com.cyrorel.tea.utils.net

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Holds the OTHER version's Retrofit service. The base URL comes from the system property
 * tea.server. JSON names are the property names with the first letter upper-cased (UsersId, Datas).
 */
class RetrofitUtils private constructor() {

    lateinit var service: TeaService

    fun init() {
        val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        service = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TeaService::class.java)
    }

    companion object {

        val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()

        /** The server's address (setting tea.server; by default the stand-in server on this machine), always ending in "/". */
        val baseUrl: String
            get() = System.getProperty("tea.server", "http://127.0.0.1:18080/").let { if (it.endsWith("/")) it else "$it/" }

        @get:JvmName("instanceValue")
        val instance: RetrofitUtils by lazy { RetrofitUtils().apply { init() } }

        @JvmStatic
        fun getInstance(): RetrofitUtils = instance

        /**
         * MD5 (upper-case hex) of every entry but Sign, sorted by key and joined as
         * "key1=value1&key2=value2".
         */
        @JvmStatic
        fun sign(map: Map<String, String>): String {
            val text = map.filterKeys { it != "Sign" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { String.format("%02X", it) }
        }
    }
}
