/*
 * Builds request and parameter builders for web attribution source and trigger registration,
 * signal updates and topics lookup. It also creates notification channels, delegate-last class
 * loaders and comparator-ordered priority queues. Each method hands its arguments to one
 * constructor and returns the result, and no state is kept between calls. The seven empty methods
 * do nothing.
 */
package com.google.firebase

import android.adservices.measurement.WebSourceParams
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerParams
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.adservices.signals.UpdateSignalsRequest
import android.adservices.topics.GetTopicsRequest
import android.app.NotificationChannel
import android.net.Uri

import dalvik.system.DelegateLastClassLoader

import java.util.Comparator
import java.util.PriorityQueue

object TimestampApiModelOutline0 {
    fun newWebSourceParamsBuilder(registrationUri: Uri) = WebSourceParams.Builder(registrationUri)

    fun newWebSourceRegistrationRequestBuilder(webSourceParams: List<WebSourceParams>, topOriginUri: Uri) = WebSourceRegistrationRequest.Builder(webSourceParams, topOriginUri)

    fun newWebTriggerParamsBuilder(registrationUri: Uri) = WebTriggerParams.Builder(registrationUri)

    fun newWebTriggerRegistrationRequestBuilder(webTriggerParams: List<WebTriggerParams>, destination: Uri) = WebTriggerRegistrationRequest.Builder(webTriggerParams, destination)

    fun newUpdateSignalsRequestBuilder(updateUri: Uri) = UpdateSignalsRequest.Builder(updateUri)

    fun newGetTopicsRequestBuilder() = GetTopicsRequest.Builder()

    /**
     * importance is not checked here; NotificationChannel expects one of the NotificationManager
     * importance levels.
     */
    fun newNotificationChannel(id: String, name: CharSequence, importance: Int) = NotificationChannel(id, name, importance)

    fun noOp() {
    }

    fun noOp1() {
    }

    fun noOp2() {
    }

    fun noOp3() {
    }

    fun noOp4() {
    }

    fun noOp5() {
    }

    fun noOp6() {
    }

    /**
     * The loader resolves classes from the platform boot classes first, then from dexPath, and
     * asks parent only after both miss.
     */
    fun newDelegateLastClassLoader(dexPath: String, parent: ClassLoader) = DelegateLastClassLoader(dexPath, parent)

    /**
     * A null comparator makes the queue fall back to natural ordering, so its elements must then
     * be Comparable.
     */
    fun newPriorityQueue(comparator: Comparator<Any?>?): PriorityQueue<Any?>? = PriorityQueue(comparator)
}
