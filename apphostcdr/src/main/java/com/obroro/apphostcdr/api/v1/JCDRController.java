/*
 * Exposes HTTP endpoints under /api/v1 that store call detail records and read them back, handing
 * every database operation to the injected CDR repository. The two POST handlers convert the
 * incoming DTO to an entity with a shared converter, insert it, and echo the received DTO in a
 * response envelope. The three GET handlers query the repository and wrap the returned DTO list in
 * the same envelope, adding an error entry when the list is empty. Every handler answers HTTP 200,
 * including when nothing is found.
 */
package com.obroro.apphostcdr.api.v1;

import com.obroro.apphost.commons.api.response.JResponse;
import com.obroro.apphost.commons.entity.dto.JCDRAsteriskDto;
import com.obroro.apphost.commons.entity.dto.JCDRDto;
import com.obroro.apphost.commons.util.JConvertEntityDtoToEntity;
import com.obroro.apphostcdr.repository.JCDRRepositoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1")
public class JCDRController {
		
	@Autowired
	private JCDRRepositoryImpl repoCdr;
	
	@SuppressWarnings("unlikely-arg-type")
	@PostMapping("/cdr_pbx/{pbx}")
    public ResponseEntity<?> createCdr(@RequestBody JCDRDto cdrDto,  @PathVariable("pbx") String pbx) {

        JResponse<JCDRDto> jResponse = new JResponse<>();

        // Only the exact, case-sensitive path value ISION uses the plain converter; any other
        // value, such as ision or anything else, goes through the flux converter.
        if (pbx.equals("ISION")) 
        	repoCdr.insertCdrPbx(JConvertEntityDtoToEntity.cdrDtoToCdr(cdrDto));
        else 	        
        	repoCdr.insertCdrPbx(JConvertEntityDtoToEntity.cdrDtoFluxToCdr(cdrDto));
        
	   	// The body echoes the DTO as received rather than anything read back from the repository.
	   	jResponse.setData(cdrDto);
	   	// On success the errors list holds one empty string rather than being empty.
	   	jResponse.setErrors(Arrays.asList(""));  	

        return ResponseEntity.ok(jResponse);
    }
	
	@SuppressWarnings("unlikely-arg-type")
	@PostMapping("/cdr_asterisk")
    public ResponseEntity<?> createCdrAsterisk(@RequestBody JCDRAsteriskDto cdrAstDto) {

        JResponse<JCDRAsteriskDto> jResponse = new JResponse<>();
               
        repoCdr.insertCdrAsterisk(JConvertEntityDtoToEntity.cdrDtoAsteriskToCdr(cdrAstDto));
					
	   	jResponse.setData(cdrAstDto);
	   	jResponse.setErrors(Arrays.asList(""));  	

        return ResponseEntity.ok(jResponse);
    }

    /**
     * Without a leading slash Spring still resolves this under the class mapping, giving
     * /api/v1/cdr_pbx/trace.
     */
    @GetMapping("cdr_pbx/trace")    
    public ResponseEntity<?> getCdrPbxToTraceability(@RequestParam("cdrDstSrc") String cdrDstSrc, @RequestParam("cdrAnswer") long cdrAnswer, @RequestParam("cdrType") String cdrType) {    	
    	   	
        JResponse<List<JCDRDto>> jResponse = new JResponse<>();
                 
        List<JCDRDto> listCdrPbx = repoCdr.findCdrPbxBycdrAnswerAndCdrDstOrCdrSrc(cdrDstSrc, cdrAnswer, cdrType);
        
        // An empty result still returns HTTP 200; only the errors list carries the not-found
        // message.
        if(listCdrPbx.isEmpty())
            jResponse.setErrors(Arrays.asList("Não foi encontrado nenhum bilhete para rastreamento desta gravação!"));            
                
        jResponse.setData(listCdrPbx);
               
        return ResponseEntity.ok(jResponse);
    }
    
    @GetMapping("cdr_asterisk/ticket")
    public ResponseEntity<?> getCdrAsteriskFromTheDateTime(@RequestParam(value = "id", required = false) Long id, @RequestParam(value = "dateTime", required = false) Long dateTime) {
 	   	
        JResponse<List<JCDRDto>> jResponse = new JResponse<>();
        
        // A missing id or dateTime defaults to 0, so a request with no parameters passes 0 and 0
        // to the repository.
        if (id == null)
        	id = 0L;
        
        if (dateTime == null)
        	dateTime = 0L;    	
        	
        List<JCDRDto> listCdrAsterisk = repoCdr.findCdrAsteriskBycdrStart(id, dateTime);
        
        // Unlike the PBX lookups, an empty result here sets an empty errors list rather than a
        // message.
        if(listCdrAsterisk.isEmpty()){
        	jResponse.setErrors(new ArrayList<String>());
        }
        
        jResponse.setData(listCdrAsterisk);

        return ResponseEntity.ok(jResponse);        
    }
    
    @GetMapping("cdr_pbx/ticket")
    public ResponseEntity<?> getCdrPbxFromTheDateTime(@RequestParam(value = "id", required = false) Long id, @RequestParam(value = "dateTime", required = false) Long dateTime) {
    	   	
        JResponse<List<JCDRDto>> jResponse = new JResponse<>();
        
        if (id == null)
        	id = 0L;
        
        if (dateTime == null)
        	dateTime = 0L;
        	
        List<JCDRDto> listCdrPbx = repoCdr.findCdrPbxBycdrStart(id, dateTime);
        
        // Same defaults and lookup shape as the Asterisk ticket query, but an empty result adds a
        // message to the errors list.
        if(listCdrPbx.isEmpty())
            jResponse.setErrors(Arrays.asList("Não há bilhetes de gravação!"));
                
        jResponse.setData(listCdrPbx);

        return ResponseEntity.ok(jResponse);        
    }
}
