/*
 * Fetches kit data from a remote service. Each method signs its parameter map, uses the first
 * element of the signed pair as a token, and calls the service from api(). It returns a
 * SuccessResult on a successful response and an ErrorResult otherwise. Any Exception thrown
 * inside, including a bad cast or a null body, becomes an ErrorResult with the exception text. The
 * return type is Any, so callers must check which result they got.
 */
package unnamed

import com.ralvaria.kolb_general.api.dto.KitIdentifierDTO
import com.ralvaria.security.SecurityHandler
import java.util.Collections

class KitRepository(byteHolder: ByteHolder):BaseApi<KitApi>
(
    KitApi::class.java,null
) {
    override fun serviceId():Int {

        return 7
    }

    suspend fun fetchKitDetails(kitId: Int): Any {
        return try {
             
             // The kit id is signed as a string, while the request body carries it as an Int.
             val params=mapOf(
                 Pair("app_id", "real_guitar"), Pair("kit_id", kitId.toString())
             )
            // A result that is not a Pair throws ClassCastException, which the catch below turns
            // into an ErrorResult.
            val signed=SecurityHandler.signRequest(params) as Pair<*, *>
            // Only the first element of the signed pair is sent, and the second is ignored.
            val token=signed.first as String
           
            
            val kitApi=api() 
           
             val response =kitApi.getKitDetails(token,KitIdentifierDTO("real_guitar",kitId,"android"));
            if (response.isSuccessful) {
             
            // A successful response with a null body throws here and ends up as an ErrorResult.
            SuccessResult(response.body()!!)
            }
            else{
                  // The error text is the raw error body, or empty when there is none.
                  ErrorResult(response.errorBody()?.string() ?: "")
            }
                
                
            
        }
        catch(e: Exception){
            
            ErrorResult(e.toString())
        }
        
        
    }
  
  suspend fun fetchKits(): Any {
        return try {
             
             // Listing signs only the app id, since no kit is named.
             val params=Collections.singletonMap("app_id", "real_guitar")
            
            val signed=SecurityHandler.signRequest(params) as Pair<*, *>
            val token=signed.first as String
           
            
            val kitApi=api()
           
             val response =kitApi.listKits(token,"real_guitar");
            if (response.isSuccessful) {
             
           
            SuccessResult(response.body()!!)
            }
            else{
                  ErrorResult(response.errorBody()?.string() ?: "")
            }
                
                
            
        }
        catch(e: Exception){
            // Only this method prints the stack trace before returning.
            e.printStackTrace()
            ErrorResult(e.toString())
        }
        
        
    }
    
      suspend fun fetchKitLocalized(kitId: Int, locale: String): Any {
        return try {
             
             val params=mapOf(
                 Pair("app_id", "real_guitar"), Pair("kit_id", kitId.toString())
             )
            // The locale is sent in the request but is not part of the signed map.
            val signed=SecurityHandler.signRequest(params) as Pair<*, *>
            val token=signed.first as String
            
            val kitApi=api()
             val response =kitApi.getKitLocalized(token,"real_guitar", kitId, locale, true, "android");
            if (response.isSuccessful) {
             
            SuccessResult(response.body()!!)
            }
            else{
                  ErrorResult(response.errorBody()?.string() ?: "")
            }
            
               
            
        }
        catch(e: Exception){
            
            ErrorResult(e.toString())
        }
        
        
    }
}
