/*
 * Resolves the domain part of an email address on an executor and reports the outcome through a
 * callback. build runs a configuration block against a new or supplied checker, and check() then
 * reads the domain, executor, callback and address factory. Addresses found give success(true),
 * UnknownHostException gives success(false), and any other throwable gives failure. The callback
 * runs on the executor's thread.
 */
package com.norrazo.utilities.dns

import timber.log.Timber
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DNSChecker private constructor() {
    private var domain: String? = null
    private var executor: Executor = Executors.newSingleThreadExecutor()
    /**
     * Compared by reference in check(); if this sentinel is still in place, check() only logs and
     * returns.
     */
    private var callback: (Result<Boolean>) -> Unit = DEFAULT_CALLBACK
    private var inetAddressFactory: (String) -> Array<InetAddress> = { domainName -> InetAddress.getAllByName(domainName) }

    fun email(block: DNSChecker.() -> String) {
        this.domain = this.block().substringAfter('@')
    }

    fun executor(block: DNSChecker.() -> Executor) {
        this.executor = this.block()
    }

    fun callback(block: DNSChecker.() -> (Result<Boolean>) -> Unit) {
        this.callback = this.block()
    }

    fun addressFactory(block: DNSChecker.() -> (String) -> Array<InetAddress>) {
        this.inetAddressFactory = this.block()
    }

    fun check() {
        val localDomain = this.domain
        val localExecutor = this.executor

        if (callback == DEFAULT_CALLBACK) {
            Timber.d("You didn't set a callback!")
            return
        }

        if (localDomain == null) {
            this.callback(Result.failure(IllegalStateException("You didn't specify a valid domain")))
            return
        }

        // The domain was captured before submission, but the callback and address factory are read
        // only when the task runs.
        localExecutor.execute {
            try {
                val addresses = inetAddressFactory(localDomain)
                Timber.d("Resolved addresses: ${Arrays.toString(addresses)}")
                this.callback(Result.success(true))
            } catch (e: UnknownHostException) {
                Timber.w(e)
                this.callback(Result.success(false))
            } catch (t: Throwable) {
                Timber.w(t)
                this.callback(Result.failure(t))
            }
        }
    }

    companion object {
        private val DEFAULT_CALLBACK: (Result<Boolean>) -> Unit = {}
        /**
         * Replaced by setFactory for every later build call that omits its checker argument.
         */
        private var factory: () -> DNSChecker = ::DNSChecker

        fun setFactory(factory: () -> DNSChecker) {
            Companion.factory = factory
        }

        fun build(dnsChecker: DNSChecker = Companion.factory.invoke(), block: DNSChecker.() -> Unit): DNSChecker {
            dnsChecker.block()
            return dnsChecker
        }
    }
}
