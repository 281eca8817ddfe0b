/*
 * Maps a device's reported model to a support article web address. A fixed table of articles, each
 * covering one or more model strings, is flattened into a lookup keyed by a normalized model, so
 * case, surrounding spaces and hyphens are ignored. urlForDevice first looks up the reported
 * model. Only when no model is reported and the device is not a DVR does it fall back to a model
 * name derived from the device type. Every path returns null rather than a default address when
 * nothing matches.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes

object ProductSupportUrlResolver {
    /**
     * Article IDs are appended directly after the trailing slash, so the constant must keep that
     * slash for the built addresses to be valid paths.
     */
    private const val SUPPORT_ARTICLE_BASE_URL = "https://support.vendor.example/hc/en-us/articles/"

    /**
     * Ties one article ID to every model string it covers. The same ID may appear in more than one
     * entry, as the MR4KSTN and NVW-MR4KSTN entries share one ID while staying separate keys.
     */
    private data class Article(
        val models: List<String>,
        val articleId: String,
    )

    /**
     * Models are written here with hyphens and in upper case, but only their normalized forms are
     * used as keys, so "DVR8-4480G" and "dvr84480g" find the same article. Order matters only if
     * two models normalize to the same key; in that case the later entry wins.
     */
    private val articles =
        listOf(
            Article(
                models = listOf("SWIFI-MPRS"),
                articleId = "23566005764377",
            ),
            Article(
                models = listOf("SWIFI-FOURTIFY"),
                articleId = "10735388565657",
            ),
            Article(
                models = listOf("MR4KSTN"),
                articleId = "47124884816025",
            ),
            Article(
                models = listOf("SWIFI-CAM"),
                articleId = "4714979331609",
            ),
            Article(
                models = listOf("SWIFI-SESOL2KBC"),
                articleId = "50152847029785",
            ),
            Article(
                models = listOf("SWIFI-SE2KBC-GL"),
                articleId = "43045173191705",
            ),
            Article(
                models = listOf("SWIFI-XTRCAM"),
                articleId = "4715913289113",
            ),
            Article(
                models = listOf("SWIFI-4KXTRM"),
                articleId = "25968974291481",
            ),
            Article(
                models = listOf("SWIFI-CORECAM"),
                articleId = "8458828091161",
            ),
            Article(
                models = listOf("SWIFI-COREPRO"),
                articleId = "13639487750169",
            ),
            Article(
                models = listOf("SWIFI-4KPTBC"),
                articleId = "47523575085081",
            ),
            Article(
                models = listOf("SWIFI-BUDDY"),
                articleId = "4717098764057",
            ),
            Article(
                models = listOf("SWIFI-SEVDBC"),
                articleId = "36636058628633",
            ),
            Article(
                models = listOf("SWIFI-4KBUDDY"),
                articleId = "25969920122649",
            ),
            Article(
                models = listOf("SWIFI-ALERTCAM"),
                articleId = "4713748739353",
            ),
            Article(
                models = listOf("SWIFI-SE2KIC"),
                articleId = "36610073527449",
            ),
            Article(
                models = listOf("SWIFI-2KICAM"),
                articleId = "10440485496089",
            ),
            Article(
                models = listOf("SWIFI-SPOTCAM"),
                articleId = "4714813018905",
            ),
            Article(
                models = listOf("SWIFI-2KOCAM"),
                articleId = "10433270565017",
            ),
            Article(
                models = listOf("SWIFI-FLOCAM2"),
                articleId = "4712464572697",
            ),
            Article(
                models = listOf("SWIFI-SLMFLC"),
                articleId = "4717645518489",
            ),
            Article(
                models = listOf("SWIFI-4KFLOCAM"),
                articleId = "10428836546585",
            ),
            Article(
                models = listOf("SWIFI-PTCAM2"),
                articleId = "4714852529561",
            ),
            Article(
                models = listOf("SWIFI-SE2KPT"),
                articleId = "36635580264473",
            ),
            Article(
                models = listOf("SWIFI-SE3KPT"),
                articleId = "50769003350041",
            ),
            Article(
                models = listOf("SWIFI-TRACKCAM"),
                articleId = "4717543548825",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4480G",
                        "DVR4-4480RN",
                        "DVR4-4480V",
                        "DVR8-4480G",
                        "DVR8-4480RN",
                        "DVR8-4480V",
                    ),
                articleId = "5871029727769",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4580G",
                        "DVR4-4580RN",
                        "DVR4-4580V",
                        "DVR8-4580G",
                        "DVR8-4580RN",
                        "DVR8-4580V",
                        "DVR16-4580G",
                        "DVR16-4580RN",
                        "DVR16-4580V",
                    ),
                articleId = "5870691929241",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4680",
                        "DVR4-4680RN",
                        "DVR8-4680",
                        "DVR8-4680A",
                        "DVR8-4680RN",
                        "DVR16-4680",
                        "DVR16-4680A",
                        "DVR16-4680RN",
                        "DVR16-4680RU",
                    ),
                articleId = "5870154577561",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4680XN",
                        "DVR4-4680XU",
                        "DVR8-4680X",
                        "DVR8-4680XN",
                        "DVR8-4680XU",
                    ),
                articleId = "5870217131417",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4685",
                        "DVR4-4685RN",
                        "DVR8-4685",
                        "DVR8-4685RN",
                    ),
                articleId = "5870094661401",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4685XU",
                        "DVR8-4685XU",
                    ),
                articleId = "50420786167449",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4780V",
                        "DVR8-4780V",
                    ),
                articleId = "5870025867929",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-4980V",
                        "DVR8-4980",
                        "DVR16-4980",
                    ),
                articleId = "5870013225369",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-5580",
                        "DVR4-5580G",
                        "DVR4-5580RN",
                        "DVR8-5580",
                        "DVR8-5580A",
                        "DVR8-5580G",
                        "DVR8-5580RN",
                        "DVR8-5580RU",
                        "DVR16-5580",
                        "DVR16-5580G",
                        "DVR16-5580G2",
                        "DVR16-5580RU",
                    ),
                articleId = "5725278138137",
            ),
            Article(
                models =
                    listOf(
                        "DVR4-5680",
                        "DVR4-5680RN",
                        "DVR8-5680",
                        "DVR8-5680A",
                        "DVR8-5680RN",
                        "DVR8-5680RU",
                    ),
                articleId = "5869832773401",
            ),
            Article(
                models =
                    listOf(
                        "DVR8-5680X",
                        "DVR4-5680XN",
                        "DVR8-5680XU",
                    ),
                articleId = "5726546312345",
            ),
            Article(
                models = listOf("DVR8-5880RU"),
                articleId = "39496584094233",
            ),
            Article(
                models = listOf("NVR-8EX", "NVR-16EX"),
                articleId = "52162802091929",
            ),
            Article(
                models =
                    listOf(
                        "NVR8-8580",
                        "NVR16-8580",
                        "NVR8-8580RN",
                        "NVR16-8580RN",
                    ),
                articleId = "5658904998553",
            ),
            Article(
                models =
                    listOf(
                        "NVR8-8600RU",
                        "NVR16-8600RU",
                    ),
                articleId = "54892457478553",
            ),
            Article(
                models =
                    listOf(
                        "NVR8-8780",
                        "NVR16-8780",
                        "NVR8-8780RN",
                        "NVR16-8780RN",
                    ),
                articleId = "5869653224601",
            ),
            Article(
                models =
                    listOf(
                        "NVR8-ADVANX",
                        "NVR16-ADVANX",
                    ),
                articleId = "40250163777049",
            ),
            Article(
                models = listOf("NVW-650"),
                articleId = "27703341963161",
            ),
            Article(
                models = listOf("NVW-800"),
                articleId = "27730065185817",
            ),
            Article(
                models = listOf("NVW-MR4K"),
                articleId = "25963827682329",
            ),
            Article(
                models = listOf("NVW-MR4KSTN"),
                articleId = "47124884816025",
            ),
        )

    /**
     * Built once, on the first lookup, by pairing each normalized model with its entry's article
     * ID. For example, the DVR4-4685XU entry yields the keys "DVR44685XU" and "DVR84685XU", both
     * pointing to that entry's ID. toMap keeps the last pair for a repeated key.
     */
    private val articleIdsByModel: Map<String, String> by lazy {
        articles
            .flatMap { article ->
                article.models.map { model -> normalizedModel(model) to article.articleId }
            }.toMap()
    }

    /**
     * Returns a support address for the device, or null when the device is null, its model is
     * unlisted, or the type-based fallback does not apply or also misses.
     */
    fun urlForDevice(device: Device?): String? {
        if (device == null) {
            return null
        }
        // A null or blank model finds no article here and falls through to the checks below.
        val modelUrl = urlForModel(device.model)
        if (modelUrl != null) {
            return modelUrl
        }
        // The device type is only used when no model is reported, and never for DVRs.
        if (!device.model.isNullOrBlank() || DeviceTypes.isDVR(device.type)) {
            return null
        }
        // The type-derived name goes through the same normalization and table, so it must match a
        // listed model to give an address; otherwise the result is null.
        return urlForModel(DeviceTypes.deviceTypeToModelName(device.type))
    }

    /**
     * Worked example: " swifi-cam " normalizes to "SWIFICAM", which is the key for the SWIFI-CAM
     * entry, giving the base address followed by that entry's ID. On a miss, ?.let skips the
     * concatenation, so the result is null and never a partial address.
     */
    private fun urlForModel(model: String?): String? =
        articleIdsByModel[normalizedModel(model)]?.let { articleId ->
            "$SUPPORT_ARTICLE_BASE_URL$articleId"
        }

    /**
     * Drops case, surrounding whitespace and every hyphen, including inner ones, so "NVR-8EX",
     * "nvr8ex" and " NVR8-EX " all become "NVR8EX"; null is treated as an empty string. Inner
     * spaces and other punctuation are kept, so "NVR 8EX" does not match.
     */
    private fun normalizedModel(model: String?): String =
        model
            .orEmpty()
            .trim()
            .uppercase()
            .replace("-", "")
}
