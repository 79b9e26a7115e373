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
             
             val kitz_headers=mapOf(
                 Pair("app_id", "real_guitar"), Pair("kit_id", kitId.toString())
             )
            // Only the first element of the signed pair is sent, as the header string; a result
            // that is not a Pair throws ClassCastException and becomes an ErrorResult below.
            val kitz_headerz=SecurityHandler.signRequest(kitz_headers) as Pair<*, *>
            val k_headersr=kitz_headerz.first as String
           
            
            val x=api() 
           
             val k_response =x.getKitDetails(k_headersr,KitIdentifierDTO("real_guitar",kitId,"android"));
            if (k_response.isSuccessful) {
             
            // A successful response with no body throws here and is caught below, so the caller
            // gets an ErrorResult holding the exception text.
            SuccessResult(k_response.body()!!)
            }
            else{
                  // A missing error body gives an ErrorResult with an empty message.
                  ErrorResult(k_response.errorBody()?.string() ?: "")
            }
                
                
            
        }
        catch(e: Exception){
            
            ErrorResult(e.toString())
        }
        
        
    }
  
  suspend fun fetchKits(): Any {
        return try {
             
             val kitz_headers=Collections.singletonMap("app_id", "real_guitar")
            
            // Only the app id is signed here, since this request carries no kit id.
            val kitz_headerz=SecurityHandler.signRequest(kitz_headers) as Pair<*, *>
            val k_headersr=kitz_headerz.first as String
           
            
            val x=api()
           
             val k_response =x.listKits(k_headersr,"real_guitar");
            if (k_response.isSuccessful) {
             
           
            SuccessResult(k_response.body()!!)
            }
            else{
                  ErrorResult(k_response.errorBody()?.string() ?: "")
            }
                
                
            
        }
        catch(e: Exception){
            e.printStackTrace()
            ErrorResult(e.toString())
        }
        
        
    }
    
      suspend fun fetchKitLocalized(kitId: Int, locale: String): Any {
        return try {
             
             // kit_id is signed as its decimal string, so 42 is signed as "42".
             val kitz_headers=mapOf(
                 Pair("app_id", "real_guitar"), Pair("kit_id", kitId.toString())
             )
            val kitz_headerz=SecurityHandler.signRequest(kitz_headers) as Pair<*, *>
            val k_headersr=kitz_headerz.first as String
            
            val x=api()
             val k_response =x.getKitLocalized(k_headersr,"real_guitar", kitId, locale, true, "android");
            if (k_response.isSuccessful) {
             
            SuccessResult(k_response.body()!!)
            }
            else{
                  ErrorResult(k_response.errorBody()?.string() ?: "")
            }
            
               
            
        }
        catch(e: Exception){
            
            ErrorResult(e.toString())
        }
        
        
    }
}
