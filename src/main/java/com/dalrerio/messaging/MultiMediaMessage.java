/*
 * Shared helpers for media messages. They read the device's audio.encodings, video.encodings or
 * video.snapshot.encodings system property to test or pick a capture encoding, and they step a
 * camera ZoomControl up or down.
 */
package com.dalrerio.messaging;

import javax.microedition.amms.control.camera.ZoomControl;

public class MultiMediaMessage extends Message{
	

	public boolean isEncodingSupported(String encoding,String encodingType) {
	return checkEncodingSupport(encoding,encodingType);
	}
	
	
	public void resumePause(){
		
	}
	
	/**
	 * Any encodingType other than audio, video or image, or a missing property, gives false.
	 */
	boolean checkEncodingSupport(String encoding,String encodingType) {
    	String supportedEncodings=null;
    	
    	if(encodingType.equals("audio")){
    	    supportedEncodings = System.getProperty("audio.encodings");

    	}
    	else if(encodingType.equals("video")){
    		 supportedEncodings = System.getProperty("video.encodings");

    	}
    	
    	
    	else if(encodingType.equals("image")){
    		 supportedEncodings = System.getProperty("video.snapshot.encodings");

    	}
    	
    	if (supportedEncodings != null) {
    	
    	// This is a plain substring test: with the property "encoding=jpeg", a request for "jpg"
    	// is not found and false is returned, while "jpeg" is found.
    	int index = supportedEncodings.indexOf(encoding);
        
         if (index == -1) {
            return false;
         } else {
             return true;
         }   
        }
        return false;
    }
	
	public String getSupportedEncoding(String encodingType) {
		return supportedEncoding(encodingType);
    }

	String supportedEncoding(String encodingType) {
        String encoding = "";

String supportedEncodings=null;
        
        if(encodingType.equals("audio")){
            supportedEncodings = System.getProperty("audio.encodings");

        }
        else if(encodingType.equals("video")){
        	 supportedEncodings = System.getProperty("video.encodings");

        }
        
              
        else if(encodingType.equals("image")){
        	 supportedEncodings = System.getProperty("video.snapshot.encodings");

        }
        
        // Picks the first encoding listed. With "encoding=jpeg encoding=png", startIndex is 9 and
        // temp is "jpeg encoding=png"; no "&" is found and the next "encoding" is at 5, so the
        // result is "jpeg", returned as "image/jpeg".
        int startIndex, endIndex = 0;
        
        if (supportedEncodings != null) {
            startIndex = supportedEncodings.indexOf("=") + 1;
            String temp = supportedEncodings.substring(startIndex);
            endIndex = temp.indexOf("&");
            if (endIndex == -1) {
                endIndex = temp.indexOf("encoding");
                
            }
            // With a single entry such as "encoding=png" neither search hits, so the rest of the
            // property is taken.
            if(endIndex== -1){
            	endIndex = temp.length();
            }
            
            encoding = supportedEncodings.substring(startIndex, startIndex + endIndex).trim();
            if(encoding.startsWith(encodingType))
               	return encoding ;
                
            return encodingType + "/" + encoding;
        }
        
        // A missing property yields null rather than an empty string.
        return null;
    }


	/**
	 * Acts only for zoomType DIGITAL or OPTICAL with a non-null control. UP moves one
	 * ZoomControl.NEXT step while below the maximum, and DOWN moves one PREVIOUS step while above
	 * the value getMinFocalLength reports.
	 */
	void Zoom(ZoomControl videoZoomControl, String zoomType,String zoomDirection ) {
		int digitalZoomLevel = -1;
		int opticalZoomLevel = -1;
		if(zoomType.equals("DIGITAL")){
		if (videoZoomControl != null) {
			digitalZoomLevel = videoZoomControl.getDigitalZoom();
			if((digitalZoomLevel < videoZoomControl.getMaxDigitalZoom()) &&
					(zoomDirection.equals("UP")) ) {
			
	    		videoZoomControl.setDigitalZoom(ZoomControl.NEXT);
			}
			else if((digitalZoomLevel > videoZoomControl.getMinFocalLength()) &&
					(zoomDirection.equals("DOWN"))) {
				videoZoomControl.setDigitalZoom(ZoomControl.PREVIOUS);
	    	}
	        }
		}
		else if(zoomType.equals("OPTICAL")){
			
			if (videoZoomControl != null) {
				opticalZoomLevel = videoZoomControl.getOpticalZoom();
				if((opticalZoomLevel < videoZoomControl.getMaxOpticalZoom()) &&
						(zoomDirection.equals("UP")) ) {
				
		    		videoZoomControl.setOpticalZoom(ZoomControl.NEXT);
				}
				else if((opticalZoomLevel > videoZoomControl.getMinFocalLength()) &&
						(zoomDirection.equals("DOWN"))) {
					videoZoomControl.setOpticalZoom(ZoomControl.PREVIOUS);
		    	}
		        }  
			
		}
	
		}


}
