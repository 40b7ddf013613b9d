package com.telvizo.genepanel.entities.design;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A OneSeq design: a backbone design and the custom designs combined with it. Their names are kept in the entity
 * attributes BACKBONE_DESIGN and CUSTOM_DESIGN, which the design properties show.
 */
public class OneSeqDesign extends GPRDesign {

	private GPRDesign backboneDesign;
	private List<GPRDesign> customDesigns = new ArrayList<GPRDesign>();

	public OneSeqDesign() {
		// Type 2 is OneSeq.
		super(2);
	}

	public OneSeqDesign(int designType, String designName, String designFilePath, String gffFilePath,
			HashMap<String, Object> entityAttributes, GPRDesign backboneDesign, List<GPRDesign> customDesigns) {
		// This constructor passes the given type through unchanged rather than forcing 2.
		super(designType, designName, designFilePath, gffFilePath, entityAttributes);
		setBackboneDesign(backboneDesign);
		if (customDesigns != null) {
			// The designs are copied into this object's own list. CUSTOM_DESIGN holds their names
			// joined by commas, as in "a,b"; an empty list gives "".
			this.customDesigns.addAll(customDesigns);
			List<String> names = new ArrayList<String>();
			for (GPRDesign custom : customDesigns) {
				names.add(custom.getDesignName());
			}
			getEntityAttributes().put("CUSTOM_DESIGN", String.join(",", names));
		}
	}

	public void setBackboneDesign(GPRDesign backboneDesign) {
		this.backboneDesign = backboneDesign;
		// A null backbone leaves any earlier BACKBONE_DESIGN attribute in place.
		if (backboneDesign != null) {
			getEntityAttributes().put("BACKBONE_DESIGN", backboneDesign.getDesignName());
		}
	}

	public List<GPRDesign> getCustomDesigns() {
		return customDesigns;
	}
}
