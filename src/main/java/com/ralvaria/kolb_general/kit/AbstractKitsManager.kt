/*
 * Builds lists of kits from two places and starts kit downloads. listAssetKits scans bundled asset
 * folders named like kit12 and appends one KitFile per JSON file with a "kit" object to assetKits.
 * listDownloadedKits searches downloaded_kit under the data directory and appends one KitFile per
 * dto.json to downloadedKits. Both read text and parse it through the companion helpers, which
 * turn read or syntax errors into null.
 */
package com.ralvaria.kolb_general.kit

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralvaria.kolb_general.api.dto.KitDTO
import unnamed.KitDownloadTask
import unnamed.KitDownloader
import unnamed.KitFile
import unnamed.StorageFiles
import java.io.File
import java.io.FileInputStream
import java.io.IOException

open class AbstractKitsManager: KitDownloader {
    /**
     * Each listAssetKits call appends to this list and returns this same list.
     */
    val assetKits: ArrayList<KitFile> = arrayListOf()
    val downloadedKits: ArrayList<KitFile> = arrayListOf()
    var context: Context? = null
    var requestCode: Int = 1001
    var currentKit: KitDTO? = null

    fun listAssetKits(context: Context): ArrayList<KitFile> {
        // A failed listing counts as no assets, so nothing is added.
        val assetList: Array<String> = try {
            context.assets.list("")
        } catch (e: IOException) {
            e.printStackTrace()
            arrayOf()
        }

        // An entry may name a file inside a folder ("kit0/kit.json"): its first folder is the
        // top-level entry, listed once.
        for (item in assetList.map { it.substringBefore("/") }.distinct()) {
            // Keeps names that start with "kit" and contain a digit, such as "kit12", which gives
            // kitId 12.
            if (item.startsWith("kit") && item.any { it.isDigit() }) {
                val kitId = item.replace("kit", "").toInt()
                val files = context.assets.list(item)?.toList() ?: emptyList()

                if (files.isNotEmpty()) {
                    for (itemfile in files) {
                        if(itemfile.endsWith(".xml")){
                            Log.d("xml_or_json","Dentro do diretório $item, encontramos um xml: $itemfile IMPLEMENTAR O TRAJÉTO DO XML")

                        }else if(itemfile.endsWith(".json")){
                            // Reads a path such as "kit12/kit.json". An unreadable file or invalid
                            // JSON gives null and adds nothing, as does an object without "kit".
                            val dto = parseKitJson(readAssetText(context, "$item/$itemfile"))
                            if (dto != null && dto.has("kit")) {
                                val kit = dto["kit"].asJsonObject
                                // The thumbnail path comes from the id in the JSON, not from the
                                // folder name: id 12 gives "kit12/thumbnail.webp".
                                assetKits.add(KitFile(
                                    kit["id"].asInt,
                                    kit["name"].asString,
                                    "kit${kit["id"].asString}/thumbnail.webp",
                                    true,
                                    "",
                                    true,
                                    ""
                                ))
                            }
                        }
                    }
                }
            }
        }

        return assetKits
    }


    fun listDownloadedKits(act: Context): ArrayList<KitFile> {
        val baseDir = File("${StorageFiles(act).getDataDirectory()}/downloaded_kit/")

        if (baseDir.isDirectory) {
            // walkTopDown yields the base directory first, then its direct children at depth 1.
            // The check below skips the base and plain files, leaving one folder per kit.
            baseDir.walkTopDown().maxDepth(1).forEach { unzippedKitDir ->
                if (!unzippedKitDir.isDirectory || unzippedKitDir.path == "${StorageFiles(act).getDataDirectory()}/downloaded_kit") return@forEach

                // Each kit folder is searched to any depth, so every dto.json under it adds an
                // entry.
                unzippedKitDir.walkTopDown().forEach { file ->
                    if (file.path.contains("download") && file.path.contains("dto.json")) {
                        // The thumbnail sits beside dto.json: ".../kit3/dto.json" gives
                        // ".../kit3/thumb.png". Here id and name are top-level fields, unlike the
                        // nested "kit" object of asset kits.
                        parseKitJson(readFileText(file))?.asJsonObject?.let { json ->
                            downloadedKits.add(
                                KitFile(
                                    json["id"].asInt,
                                    json["name"].asString,
                                    file.path.split("dto.json")[0]+"thumb.png",
                                    true,
                                    json["url_kit_zip"].asString,
                                    false,
                                    ""
                                )
                            )
                        }
                    }
                }
            }
        }

        return downloadedKits
    }


    /**
     * Returns at once, while KitDownloadTask runs on a new thread with this manager as its
     * KitDownloader. The task gets the requestCode argument, not the requestCode field.
     */
    final override fun download(activity: Activity, requestCode: Int, dest: File) {
        Thread(KitDownloadTask(requestCode, dest, this, activity)).start()
    }

    external fun checkUrl(context: Context): Boolean

    companion object {
        val uniqueKitIds = mutableSetOf<String>()

        fun readAssetText(context: Context, path: String): String? {
            return try {
                context.assets.open(path).bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        fun readFileText(file: File): String? {
            return try {
                FileInputStream(file).bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Maps the file directly to KitDTO with Gson. A missing file, or any exception while
         * reading or mapping, is logged under "kit_erro" and returns null.
         */
        fun loadKitDto(file: File): KitDTO? {
            if (!file.exists()) {
                Log.e("kit_erro", "Arquivo inválido ou não encontrado.")
                return null
            }

            return try {
                FileInputStream(file).bufferedReader().use { reader ->
                    val jsonText = reader.readText()
                    Gson().fromJson(jsonText, KitDTO::class.java)
                }
            } catch (e: Exception) {
                Log.e("kit_erro", "Erro ao carregar KitDTO: ${e.message}", e)
                null
            }
        }

        /**
         * Gson returns null for null input, and syntax errors or non-object JSON are caught here,
         * so callers only need to check for null.
         */
        fun parseKitJson(jsonText: String?): JsonObject? {
            return try {
                Gson().fromJson(jsonText, JsonObject::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
