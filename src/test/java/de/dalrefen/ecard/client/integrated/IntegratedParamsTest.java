package de.dalrefen.ecard.client.integrated;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ecard.client.integrated.verify.Verify;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import org.junit.jupiter.api.Test;

class IntegratedParamsTest
{
	@Test
	void unknownOptionGivesIllegalParam()
	{
		assertEquals(ErrorCode.ILLEGAL_PARAM.getReturnCode(),
				Verify.run(new String[] { "-LOG_File", "log.txt", "-unknown" }));
	}
}
